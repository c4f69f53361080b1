/*
 * Decides what a user sees when content is locked. showPaymentWall reads the first active access
 * plan of the current user. From its type, and for subscriptions its status, it returns either a
 * payment wall intent or a toast-helper intent with an unavailable or expired message.
 * getPaymentWallActivity picks the full payment wall when the global in-app manager has products,
 * and the restore screen otherwise, attaching the finish intent either way. canUserOpenContent
 * allows content only while its consumable portion is positive.
 */
package br.com.gardelin.initializer.inapp;

import android.content.Context;
import android.content.Intent;

import br.com.gardelin.R;
import br.com.gardelin.authenticated.paymentwall.PaymentWallActivity;
import br.com.gardelin.initializer.user.UserModel;
import br.com.gardelin.utils.ToastMiniBooks;
import br.com.gardelin.utils.custom.RestorePaymentWallActivity;

import com.draroren.content.base.ContextInfo;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.model.Content;
import com.draroren.contextinapp.InAppManager;
import com.draroren.contextuserb2c.model.AccessPlan;
import com.draroren.contextuserb2c.model.Subscription;
import com.draroren.contextuserb2c.values.ACCESS_TYPE;

import java.util.Date;

public class InAppModel extends InAppManager {

    public InAppModel(Context context) {
        super(context);
    }

    @Override
    public Intent showPaymentWall(Context context, Intent finish) {
        Intent paymentWall = null;


        // Requires the global user manager to be a UserModel with at least one active plan; only
        // the plan at index 0 is examined.
        AccessPlan lastAccessPlan = (AccessPlan) ((UserModel) (ContextInfo.getInstance().getUserManager())).getActiveAccessPlanList().get(0);

        // A plan type outside the five handled here leaves paymentWall null, and null is what gets
        // returned.
        if (lastAccessPlan.getType().equals(ACCESS_TYPE.FREEMIUM)) {
            // Usuário freemium - deve abrir paywall com a pagina de planos
            paymentWall = getPaymentWallActivity(context, finish);
        } else if (lastAccessPlan.getType().equals(ACCESS_TYPE.BUNDLE)) {
            // Usuário bundle - está sem acesso. Deve ver uma mensagem de Toast
            paymentWall = ToastMiniBooks.NewToast(context, context.getString(R.string.paymentwallunavaliable_title),
                    context.getString(R.string.paymentwallunavaliable_content));
        } else if (lastAccessPlan.getType().equals(ACCESS_TYPE.RECHARGE)) {
            // Usuário recharge - está sem acesso. Deve ver uma mensagem de Toast
            paymentWall = ToastMiniBooks.NewToast(context, context.getString(R.string.paymentwallunavaliable_title),
                    context.getString(R.string.paymentwallunavaliable_content));
        } else if (lastAccessPlan.getType().equals(ACCESS_TYPE.VOUCHER)) {
            // Usuário cupom - deve abrir paywall com a pagina de planos
            paymentWall = getPaymentWallActivity(context, finish);
        } else if (lastAccessPlan.getType().equals(ACCESS_TYPE.SUBSCRIPTION)) {

            // The cast relies on plans of type SUBSCRIPTION being Subscription instances.
            Subscription sub = (Subscription) lastAccessPlan;

            // Statuses 2 and 3 are checked first. Status 1 toasts only while the expiration is
            // still in the future. Status 1 with a past expiration, or any other status, reaches
            // the payment wall; for example, status 1 expiring yesterday makes after(now) false
            // and opens it.
            if (sub.getStatus() == 2) {
                // Usuário Assinante mas está com o plano cancelado
                paymentWall = ToastMiniBooks.NewToast(context, context.getString(R.string.paymentwallunavaliable_title),
                        context.getString(R.string.paymentwallunavaliable_content));
            } else if (sub.getStatus() == 3) {
                // Usuário Assinante mas está com o plano expirado
                paymentWall = ToastMiniBooks.NewToast(context, context.getString(R.string.paymentwallunavaliable_title),
                        context.getString(R.string.paymentwallexpired_content));
            } else if (sub.getStatus() == 1 && sub.getExpiration().after(new Date())) {
                // Usuário Assinante, assinatura ativa mas está esperando e ainda não pagou
                paymentWall = ToastMiniBooks.NewToast(context, context.getString(R.string.paymentwallunavaliable_title),
                        context.getString(R.string.paymentwallunavaliable_content));
            } else {
                // Usuário Assinante e assinatura ativa deve abrir paywall
                paymentWall = getPaymentWallActivity(context, finish);
            }

        }

        return paymentWall;
    }

    @Override
    public boolean canUserOpenContent(BaseUser user, Content content) {
        // The user argument plays no part. A portion of 0 or -1 gives false, and 1 gives true.
        return !(content.getConsumablePortion() <= 0);
    }


    /**
     * Static, so callers need no instance; it reads the product list from the global in-app
     * manager, not from this object.
     */
    public static Intent getPaymentWallActivity(Context context, Intent finishIntent) {

        Intent paymentWallIntent;


        // A null or empty product list sends the user to the restore screen instead of the payment
        // wall.
        if (ContextInfo.getInstance().getInAppManager().getInAppList() != null && ContextInfo.getInstance().getInAppManager().getInAppList().size() > 0)
            paymentWallIntent = new Intent(context, PaymentWallActivity.class);
        else
            paymentWallIntent = new Intent(context, RestorePaymentWallActivity.class);

        // The target screen receives the caller's finish intent under "EXTRA_FINISH_INTENT".
        paymentWallIntent.putExtra("EXTRA_FINISH_INTENT", finishIntent);

        return paymentWallIntent;
    }

}

package com.draroren.content.base.interfaces;

import android.content.Context;
import android.content.Intent;

import com.draroren.content.base.base.BaseInApp;
import com.draroren.content.base.base.BaseUser;
import com.draroren.content.base.model.Content;

import java.util.List;

/**
 * The in-app purchase codes of the sync and the access check on contents.
 */
public interface InAppInterface<InAppType extends BaseInApp> {
    List<InAppType> getInAppList();

    void setInAppList(List<InAppType> inAppList);

    boolean canUserOpenContent(BaseUser user, Content content);

    /**
     * Intent to start when the user may not open a content: the payment wall, or a message when the
     * user's plan offers none. finishIntent is handed on to the payment wall.
     */
    Intent showPaymentWall(Context context, Intent finishIntent);

    void clearDatabase();
}

/*
 * Builds one row for an authentication method. It inflates its layout into itself, then shows the
 * method's image when the image file exists under the file manager's assets path, or the method's
 * name as text when it does not.
 */
package br.com.gardelin.initializer.authenticationMethods.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.gardelin.R;

import com.draroren.content.base.ContextInfo;
import com.draroren.flavor.model.AuthenticationMethods;

import java.io.File;

public class AuthenticationMethodsItemView extends RelativeLayout {
    private ImageView imageView;
    private AppCompatTextView nameView;

    public AuthenticationMethodsItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this as the parent attaches the row layout directly to this
        // RelativeLayout.
        injectViews(inflate(getContext(), R.layout.layout_authentication_modes_item, this));
    }

    private void injectViews(View rootView) {
        imageView = rootView.findViewById(R.id.image);
        nameView = rootView.findViewById(R.id.name);
    }

    public void setItem(AuthenticationMethods item) {
        // Joins the two strings as they are, with no separator. Any slash must already be in the
        // assets path or in the image name.
        String url = ContextInfo.getInstance().getFileManager().getAssetsPath() + item.getImage();
        loadImage(url, item.getName());
    }

    protected void loadImage(String url, String name) {
        File file = new File(url);
        // Only one of image and name is visible at a time: a missing file leaves the image gone
        // and shows the name instead.
        if (file.exists()) {
            Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(src);
            imageView.setVisibility(VISIBLE);
            nameView.setVisibility(GONE);
        }
        else {
            imageView.setVisibility(View.GONE);
            nameView.setVisibility(VISIBLE);
            nameView.setText(name);
        }
    }

}

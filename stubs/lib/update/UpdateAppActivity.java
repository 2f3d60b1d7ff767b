// A small stand-in for the unserved UpdateAppUtils library (teprinciple): the page behind
// UpdateAppUtils.update(), a plain AlertDialog with the update's title and content. A forced update
// has no cancel button and stays open; "更新" opens the apk url in the browser.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UpdateAppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UpdateAppUtils u = UpdateAppUtils.getInstance();
        boolean force = u.config.getForce();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(u.title)
                .setMessage(u.content)
                .setCancelable(!force)
                .setPositiveButton("更新", (d, w) -> openApkUrl(u.apkUrl))
                .setOnDismissListener(d -> finish());
        if (!force) builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.show();
        if (force) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> openApkUrl(u.apkUrl));
    }

    private void openApkUrl(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException ignored) {
            // no browser, or no url
        }
    }
}

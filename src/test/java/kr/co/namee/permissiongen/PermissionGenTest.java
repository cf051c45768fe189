package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The answer to a permission request reaches the activity's annotated method of that request code. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGenTest {

    public static class AskingActivity extends Activity {
        String heard = "";

        @PermissionSuccess(requestCode = 7)
        private void granted() {
            heard += "granted7 ";
        }

        @PermissionFail(requestCode = 7)
        private void refused() {
            heard += "refused7 ";
        }

        @PermissionFail(requestCode = 8)
        private void refusedOther() {
            heard += "refused8 ";
        }
    }

    @Test
    public void oneRefusalCallsTheFailMethodOfThatCodeOnly() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).get();
        String[] asked = {"android.permission.CAMERA", "android.permission.READ_CONTACTS"};

        PermissionGen.onRequestPermissionsResult(activity, 7, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        PermissionGen.onRequestPermissionsResult(activity, 7, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals("refused7 granted7 ", activity.heard);
    }
}

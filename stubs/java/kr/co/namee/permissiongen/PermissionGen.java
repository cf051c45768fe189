// Stand-in for PermissionGen: asks the host for the permissions not yet granted and calls the activity's @PermissionSuccess or @PermissionFail method of the request code with the answer.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {
    private PermissionGen() {
    }

    /** With everything already granted (or before Android 6) the success method is called at once. */
    public static void needPermission(Activity activity, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            invoke(activity, PermissionSuccess.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /** Success only when every asked permission was granted; an empty answer (the request was dropped) is a failure. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array counts as a refusal in this stub, unlike PermissionGen,
        // which calls the success method whenever no result is denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        invoke(activity, granted ? PermissionSuccess.class : PermissionFail.class, requestCode);
    }

    private static void invoke(Activity activity, Class<? extends Annotation> annotation, int requestCode) {
        for (Class<?> type = activity.getClass(); type != null && type != Activity.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Annotation mark = method.getAnnotation(annotation);
                if (mark == null || codeOf(mark) != requestCode) {
                    continue;
                }
                // A method that cannot be reached or that throws makes this call throw, unlike
                // PermissionGen, which prints the stack trace and goes on.
                try {
                    method.setAccessible(true);
                    method.invoke(activity);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot call " + method, e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                }
                return;
            }
        }
    }

    private static int codeOf(Annotation mark) {
        return mark instanceof PermissionSuccess ? ((PermissionSuccess) mark).requestCode() : ((PermissionFail) mark).requestCode();
    }
}

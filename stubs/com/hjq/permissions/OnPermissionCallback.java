// Stand-in for XXPermissions' OnPermissionCallback (not served here): the result of one request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** permissions: those granted; all: every asked permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** permissions: those denied; never: at least one of them may not be asked for again. */
    void onDenied(List<String> permissions, boolean never);
}

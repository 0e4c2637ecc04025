// Stand-in for PermissionHelper's ActivityManagePermission: a plain AppCompatActivity.
package permission.auron.com.permissionhelper;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityManagePermission extends AppCompatActivity {
}

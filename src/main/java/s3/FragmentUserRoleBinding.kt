package s3

import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.layout.binding.ButtonBarBinding

/**
 * View binding of layout fragment_user_role, assembled by UserRoleFragment.onCreateView.
 */
class FragmentUserRoleBinding(
    val root: CoordinatorLayout,
    val coordinatorLayout: CoordinatorLayout,
    val buttonBar: ButtonBarBinding,
    val llRoles: LinearLayout,
    val rcvUserRole: RecyclerView
)

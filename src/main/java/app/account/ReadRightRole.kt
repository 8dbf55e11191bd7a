/*
 * A Gson row model that pairs a role ID with one right name, bound through SerializedName.
 */
package app.account

import com.google.gson.annotations.SerializedName

/**
 * One row of the ReadRightRole table (GetReadRightRoleData): a right granted to a role.
 */
class ReadRightRole {

    @SerializedName("RoleID")
    var roleId = 0

    @SerializedName("RightName")
    var rightName = ""
}

/*
 * Bundles answer statistics, sign-in, study time and user info into one report object.
 */
package unnamed

data class ReportDataBean (
    val answer: ReportAnswer,
    val signin: Signin,
    val studytime: Studytime,
    val userinfo: UserinfoBean
)

/*
 * A click listener that dismisses the given modal dialog whenever the view is tapped.
 */
package hik.bussiness.isms.elsphone.detail

import android.view.View
import hik.hui.dialog.HuiModalDialog

internal class HandleHintDismissListener(private val huiModalDialog: HuiModalDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        huiModalDialog.dismiss()
    }

}

/*
 * Presents an update offer as a bottom sheet that turns into a download progress display. The
 * sheet opens fully expanded with the progress views hidden. Update now asks updateCheck whether
 * to proceed; on true it swaps the buttons for the progress bar, which the caller then drives
 * through setProgress. The second button calls onNotUpdate and closes, or exits the process when
 * forceUpdate is set.
 */
package app.account.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ralbenex.accountservices.logic.R
import com.blankj.utilcode.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.progressindicator.LinearProgressIndicator
import kotlin.system.exitProcess

/**
 * Callers set these properties before showing the sheet. forceUpdate is read when the sheet is
 * created.
 */
class UpdateDialog : BottomSheetDialogFragment() {
    var updateInfo: UpdateInfo? = null
    var updateCheck: (() -> Boolean)? = null
    var onNotUpdate: (() -> Unit)? = null
    var forceUpdate = false

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated view sits inside the sheet container, and that container's behavior
        // controls expansion; setting it expanded keeps the sheet from opening at its peek height.
        val bottomSheetInternal = view.parent as View
        val behavior = BottomSheetBehavior.from(bottomSheetInternal)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        view.findViewById<View>(R.id.bgas_tv_update_now).setOnClickListener {
            onUpdateNowClick(view, it)
        }
        view.findViewById<TextView>(R.id.bgas_tv_not_update).apply {
            // forceUpdate picks the label: the finish text when forced, the next text otherwise.
            text = getString(if (forceUpdate) R.string.bgas_update_app_finish else R.string.bgas_update_app_next)
            setOnClickListener {
                onNotUpdateClick(it)
            }
        }

        view.findViewById<TextView>(R.id.bgas_tv_app_content).apply {
            // Lets long release notes scroll inside the TextView itself.
            movementMethod = ScrollingMovementMethod()
            text = updateInfo?.content
        }
        // A null icon keeps whatever image the layout sets.
        val icon = AppUtils.getAppIcon()
        if (icon != null) {
            view.findViewById<ImageView>(R.id.bgas_iv_logo).setImageDrawable(icon)
        }

        // The progress views start hidden and are shown only by onUpdateNowClick.
        view.findViewById<View>(R.id.bgas_lpi_progress).visibility = View.GONE
        view.findViewById<View>(R.id.bgas_tv_progress_title).visibility = View.GONE
        view.findViewById<View>(R.id.bgas_tv_progress).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
        // A forced update can't be closed by Back or by dragging the sheet down.
        isCancelable = !forceUpdate
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bgas_update_dialog, container, false)
    }

    private fun onNotUpdateClick(view: View) {
        if (forceUpdate) {
            // exitProcess does not return, so for a forced update onNotUpdate and dismiss are
            // never reached.
            exitProcess(0)
        }
        onNotUpdate?.invoke()
        dismiss()
    }

    // Switches to the progress views only when the update check allows it.
    private fun onUpdateNowClick(root: View, view: View) {
        val updateResult = updateCheck?.invoke()
        // A null updateCheck gives null, which, like false, leaves the sheet unchanged.
        if (updateResult != true) {
            return
        }
        root.findViewById<View>(R.id.bgas_lpi_progress).visibility = View.VISIBLE
        root.findViewById<View>(R.id.bgas_tv_progress_title).visibility = View.VISIBLE
        root.findViewById<View>(R.id.bgas_tv_progress).visibility = View.VISIBLE
        root.findViewById<View>(R.id.bgas_tv_update_now).visibility = View.GONE
        root.findViewById<View>(R.id.bgas_tv_not_update).visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    public fun setProgress(progress: Int) {
        view?.findViewById<LinearProgressIndicator>(R.id.bgas_lpi_progress)?.let {
            it.progress = progress
        }
        view?.findViewById<TextView>(R.id.bgas_tv_progress)?.let {
            it.text = "$progress%"
        }
    }
}

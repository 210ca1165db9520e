/*
 * Shows a borderless dialog from the dialog_progress layout and spins its iv_logo image endlessly
 * as a busy indicator. The user can dismiss it with back or by tapping outside.
 */
package Utills

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView

import ctel.enforcementmobile.R

/**
 * A null context throws NullPointerException here.
 */
class TransparentProgressDialog(context: Context?) : Dialog(context!!) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)

        // Without this, the dialog's default frame would show behind the layout.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Each pivot is half the view's own size, so the image spins in place about its centre.
        val rotate = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        rotate.setDuration(2000)
        // The rotation never ends by itself and lasts as long as the view is shown.
        rotate.repeatCount = Animation.INFINITE
        findViewById<ImageView>(R.id.iv_logo).startAnimation(rotate)

    }
}

/*
 * Sets the rotation of the wrapped view to each animated value, read through its string form as a
 * float.
 */
package ObreDex

import android.animation.ValueAnimator
import android.view.View

// 将动画当前值作为旋转角度设置给 view
class ShiShiFragmentRotationListener(private val view: View) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue.toString().toFloat()
        view.rotation  =  value
    }
}

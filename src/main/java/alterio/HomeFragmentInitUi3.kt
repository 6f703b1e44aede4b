/*
 * Singleton click listener whose onClick ignores every click.
 */
package alterio

import android.view.View

object HomeFragmentInitUi3: View.OnClickListener {
    
    
    override fun onClick(view: View?) {
        // 点击不做处理
    }
}

/*
 * Gives get and set access to the viewParent property of the ShiShiFragment it is given.
 */
package ObreDex

import android.view.View

// 对 ShiShiFragment.viewParent 属性的读写引用
class ShiShiFragmentViewParentReference(private val fragment: ShiShiFragment){
    fun get(): View? {
        return fragment.viewParent
    }
    fun set(value: View?) {
        fragment.viewParent = value
    }
}

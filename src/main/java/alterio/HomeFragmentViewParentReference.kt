package alterio

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference for HomeFragment.viewParent, bound to the HomeFragment it is built with; set
 * needs a non-null View.
 */
class HomeFragmentViewParentReference protected constructor(receiver: HomeFragment) : MutablePropertyReference0Impl(receiver, null, null, null, 0) {
    
    override fun get(): Any? {
        return (receiver as HomeFragment).viewParent
    }
    override fun set(value: Any?) {
        (receiver as HomeFragment).viewParent = value as View
    }
}

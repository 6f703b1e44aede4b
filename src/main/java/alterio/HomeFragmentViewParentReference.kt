package alterio

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

/**
 * Property reference for HomeFragment.viewParent; the receiver must be a HomeFragment and set
 * needs a non-null View.
 */
class HomeFragmentViewParentReference protected constructor() : MutablePropertyReference0Impl(null, null, null, 0) {
    
    override fun get(): Any? {
        return (receiver as HomeFragment).viewParent
    }
    override fun set(value: Any?) {
        (receiver as HomeFragment).viewParent = value as View
    }
}

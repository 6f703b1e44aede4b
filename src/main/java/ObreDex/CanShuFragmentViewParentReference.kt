package ObreDex

import android.view.View

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CanShuFragmentViewParentReference protected constructor(receiver: CanShuFragment) :
        MutablePropertyReference0Impl(receiver, null, null, null, 0) {

    override fun get(): Any? {
        // The receiver is the CanShuFragment the reference is built with.
        return (receiver as CanShuFragment).viewParent
    }

    override fun set(value: Any?) {
        (receiver as CanShuFragment).viewParent = value as View?
    }
}

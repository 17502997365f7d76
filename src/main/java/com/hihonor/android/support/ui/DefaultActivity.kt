/*
 * Shows the help page. onCreate sets the title from the help string and inflates activity_default,
 * and setChildVisibility shows or hides that layout's root ConstraintLayout. Each lifecycle and
 * input override forwards to the superclass and wraps that call in NBS instrumentation hooks. The
 * begin hook runs before super and the end hook after it, so the hooks bracket the superclass
 * work. onStop records a single event before calling super.
 */
package com.hihonor.android.support.ui

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.hihonor.android.support.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * 默认的一级页面
 */
@NBSInstrumented
class DefaultActivity : BaseActivity() {

    companion object {
        private const val TAG = "DefaultActivity_TAG"
    }

    override fun viewUpdate(data: List<Any>?, clazz: Class<*>?) {
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        title = this.getString(R.string.help)
        setContentView(R.layout.activity_default)
        NBSAppInstrumentation.activityCreateEndIns()

    }

    override fun setChildVisibility(visibility: Int) {
        // findViewById yields null until setContentView in onCreate has run, and the cast below
        // then throws, so call this only after onCreate.
        val linearlayout = findViewById<ConstraintLayout>(R.id.default_activity)
        (linearlayout as ViewGroup).setVisibility(visibility)
        // Logs true only when the visibility just set is View.VISIBLE.
        Log.i(TAG, "DefaultActivity visibility:" + (linearlayout.visibility == View.VISIBLE))
    }

    open override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Reports the touch before normal dispatch, so every event is seen, including ones that
        // children consume.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    open override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}

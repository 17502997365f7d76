package com.hihonor.intelligent.feature.mainpage

import android.view.LayoutInflater
import com.hihonor.hiboard.feature_mainpage.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.MainPageBinding

/** The service page's layout, bound by the main page module's mapper to the views the page looks up. */
@RunWith(RobolectricTestRunner::class) // the manifest's application: the page's containers take its DI
class MainPageBindingTest {
    @Test
    fun bindsTheServicePageLayoutAndNoOther() {
        val app = RuntimeEnvironment.getApplication()
        val view = LayoutInflater.from(app).inflate(R.layout.layout_servicepage, null)
        val mapper = DataBinderMapperImpl()

        val binding = mapper.getDataBinder(null, view, R.layout.layout_servicepage) as MainPageBinding
        assertSame(view.findViewById(R.id.recyclerView), binding.recyclerView)
        assertSame(view.findViewById(R.id.info_flow_container), binding.infoFlowContainer)
        assertSame(view.findViewById(R.id.feed_container), binding.feedContainer)
        assertSame(view, binding.servicePageRoot)
        assertTrue(view.tag == "TAG_MAIN_CONTAINER")

        assertNull(mapper.getDataBinder(null, view, R.layout.activity_agreement_layout))
    }
}

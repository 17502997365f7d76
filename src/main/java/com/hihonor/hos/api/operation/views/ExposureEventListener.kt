package com.hihonor.hos.api.operation.views

/**
 * A host's own listener for the exposure events of a [MonitorView], bound in place of the
 * default reporting through [MonitorView.agencyExposureEventListener].
 */
interface ExposureEventListener

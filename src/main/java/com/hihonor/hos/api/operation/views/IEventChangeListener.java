/*
 * Callback contract that receives an optional operation resource and an event payload, and returns
 * an implementation-chosen result type.
 */
package com.hihonor.hos.api.operation.views;

import com.hihonor.hos.api.operation.OperationResource;
import androidx.annotation.Nullable;

public interface IEventChangeListener<RESOURCE, RETURN> {

    RETURN onChangeEvent(@Nullable OperationResource operationResource, RESOURCE resource);
}

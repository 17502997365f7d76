package com.hihonor.hos.api.operation.views;

import com.hihonor.hos.api.operation.OperationResource;

import unnamed.Nullable2;

public interface IEventChangeListener<RESOURCE, RETURN> {

    /**
     * The resource may be null, and implementations must handle that case.
     */
    RETURN onChangeEvent(@Nullable2 OperationResource operationResource, RESOURCE resource);
}

package com.garterel.exuno.result;

import java.util.ArrayList;

/**
 * Stand-in for the collector's own collection result: the resources of one collection and the
 * relationships between them.
 */
public interface ICollectionResult
{
    boolean hasResource(String uniqueId);

    IResource getResourceById(String uniqueId);

    ArrayList<IResource> getResourcesOfType(String type);

    /** The relationships that have the resource at either end. */
    ArrayList<IRelationship> getRelationships(String resourceId);
}

package com.garterel.exuno.result;

/**
 * Stand-in for the collector's own relationship type: a link between two resources, by id.
 */
public interface IRelationship
{
    String getResourceOneId();

    String getResourceTwoId();
}

package com.garterel.exuno.result;

/**
 * Stand-in for the relationships that the collector makes between two resources.
 */
public class ExUnoRelationship implements IRelationship
{
    private final String resourceOneId;
    private final String resourceTwoId;

    public ExUnoRelationship(String resourceOneId, String resourceTwoId)
    {
        this.resourceOneId = resourceOneId;
        this.resourceTwoId = resourceTwoId;
    }

    public String getResourceOneId()
    {
        return resourceOneId;
    }

    public String getResourceTwoId()
    {
        return resourceTwoId;
    }
}

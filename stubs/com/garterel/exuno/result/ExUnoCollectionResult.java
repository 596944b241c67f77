package com.garterel.exuno.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the collector's own collection result: resources by unique id, in the order
 * added, and the relationships between them.
 */
public class ExUnoCollectionResult implements ICollectionResult
{
    private final Map<String, IResource> resources = new LinkedHashMap<>();
    private final ArrayList<IRelationship> relationships = new ArrayList<>();

    public boolean hasResource(String uniqueId)
    {
        return resources.containsKey( uniqueId );
    }

    public IResource getResourceById(String uniqueId)
    {
        return resources.get( uniqueId );
    }

    public ArrayList<IResource> getResourcesOfType(String type)
    {
        ArrayList<IResource> ofType = new ArrayList<>();
        for (IResource resource : resources.values()) {
            if (resource.getType().equals( type ))
                ofType.add( resource );
        }
        return ofType;
    }

    public ArrayList<IRelationship> getRelationships(String resourceId)
    {
        ArrayList<IRelationship> named = new ArrayList<>();
        for (IRelationship relationship : relationships) {
            if (names( relationship, resourceId ))
                named.add( relationship );
        }
        return named;
    }

    /** A resource with the unique id of one already there replaces it. */
    public void addResource(IResource resource)
    {
        resources.put( resource.getUniqueId(), resource );
    }

    /** Removes the resource and every relationship that names it. */
    public void removeResource(String uniqueId)
    {
        resources.remove( uniqueId );
        relationships.removeIf( relationship -> names( relationship, uniqueId ) );
    }

    public void removeResources(String type)
    {
        for (IResource resource : getResourcesOfType( type ))
            removeResource( resource.getUniqueId() );
    }

    public void addRelationships(Collection<IRelationship> relationshipsToAdd)
    {
        relationships.addAll( relationshipsToAdd );
    }

    private static boolean names(IRelationship relationship, String resourceId)
    {
        return relationship.getResourceOneId().equals( resourceId ) || relationship.getResourceTwoId().equals( resourceId );
    }
}

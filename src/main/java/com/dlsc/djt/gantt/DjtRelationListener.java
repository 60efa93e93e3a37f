package com.dlsc.djt.gantt;

/**
 * Members of this type may receive messages from {@link DjtRelation} when a
 * relation is being created or destroyed.
 */

public interface DjtRelationListener {

	/**
	 * Called when a new {@link DjtRelation} has been created.
	 * 
	 * @param relation
	 *            the new relation.
	 */

	public void relationCreated(DjtRelation relation);

	/**
	 * Called when a {@link DjtRelation} has been destroyed.
	 * 
	 * @param relation
	 *            the destroyed relation.
	 */

	public void relationDestroyed(DjtRelation relation);
}

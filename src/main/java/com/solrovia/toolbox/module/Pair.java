package com.solrovia.toolbox.module;

import java.io.Serializable;

/**
 * Container to ease passing around a tuple of two objects. This object
 * provides a sensible implementation of equals(), returning true if equals()
 * is true on each of the contained objects.
 */
public class Pair<F, S> implements Serializable {
	private static final long serialVersionUID = -7997156669829572043L;
	public final F mFirst;
	public final S mSecond;

	/**
	 * Constructor for a Pair.
	 *
	 * @param first
	 *            the first object in the Pair
	 * @param second
	 *            the second object in the pair
	 */
	public Pair(F first, S second) {
		this.mFirst = first;
		this.mSecond = second;
	}

	/**
	 * Checks the two objects for equality by delegating to their respective
	 * {@link Object#equals(Object)} methods.
	 *
	 * @param o
	 *            the {@link Pair} to which this one is to be checked for
	 *            equality
	 * @return true if the underlying objects of the Pair are both considered
	 *         equal
	 */
	@SuppressWarnings({ "unchecked" })
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof Pair)) {
			return false;
		}

		Pair<F, S> other;
		try {
			other = (Pair<F, S>) o;
		} catch (ClassCastException e) {
			return false;
		}

		// Null members throw here and in hashCode; equality needs both members non-null.
		return mFirst.equals(other.mFirst) && mSecond.equals(other.mSecond);
	}

	/**
	 * Compute a hash code using the hash codes of the underlying objects
	 *
	 * @return a hashcode of the Pair
	 */
	@Override
	public int hashCode() {
		int result = 1;
		// Standard 31-based combination, e.g. hashes 2 and 3 give (31+2)*31+3 = 1026.
		result = 31 * result + mFirst.hashCode();
		result = 31 * result + mSecond.hashCode();
		return result;
	}

	/**
	 * Convenience method for creating an appropriately typed pair.
	 *
	 * @param a
	 *            the first object in the Pair
	 * @param b
	 *            the second object in the pair
	 * @return a Pair that is templatized with the types of a and b
	 */
	public static <A, B> Pair<A, B> create(A a, B b) {
		return new Pair<A, B>(a, b);
	}
}

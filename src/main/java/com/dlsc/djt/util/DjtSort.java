package com.dlsc.djt.util;

import java.util.Vector;

/**
 * Quick sort.
 */
public class DjtSort {


	/**
	 * @param in_array Array of ints
	 * @param in_ascending Sort ascending or descending?
	 */
	public static int[] qsort(int[] in_array, boolean in_ascending) {
		// A null array returns null; an empty array gives a right bound of -1 and is returned
		// unchanged.
		if ( in_array != null ) {
			return qsort(in_array, 0, in_array.length - 1, in_ascending);
		}
		return null;
	}


	/**
	 * Sort the array ascending
	 * @param in_array Array of ints
	 */
	public static int[] qsort(int[] in_array) { 
		return qsort(in_array, true);
	}


	/**
	 * @param in_array Array of ints
	 * @param in_left part of the array to sort.
	 * @param in_right Left and right define the section of the array to sort.<BR>
	 * @param in_ascending Sort ascending or descending?
	 *
	 * Sorts the section between in_left and in_right (both inclusive) in place
	 * according to the Quicksort-algorithm, using the middle element as pivot.
	 */
	public static int[] qsort(int[] in_array, int in_left, int in_right, boolean in_ascending) {
		// Hoare-style partition. l and r cross over the pivot value, so after the loop
		// [in_left..r] holds elements on or before the pivot and [l..in_right] elements on or
		// after it.
		int l = in_left, r = in_right;
		if (in_right > in_left) {
			// The middle index is used as the pivot. For example, bounds 2 and 7 pick index 4. The
			// sum of the bounds can overflow for indices near Integer.MAX_VALUE.
			int pivot = in_array[(in_left + in_right) / 2];

			while ( l <= r) {
				if (in_ascending) {
					while ( l < in_right  &&  in_array[l] < pivot ) l++;
					while ( r > in_left   &&  in_array[r] > pivot ) r--;
				} else {
					while ( l < in_right  &&  in_array[l] > pivot ) l++;
					while ( r > in_left   &&  in_array[r] < pivot ) r--;
				}

				// Elements equal to the pivot are swapped as well. This keeps both scans moving on
				// duplicates, and the sort is not stable.
				if (l <= r) {
					exchange(in_array, l, r);
					l++;
					r--;
				}
			}

			// Each part is sorted only when it holds at least two elements.
			if (in_left < r) qsort(in_array, in_left, r, in_ascending);
			if (l < in_right) qsort(in_array, l, in_right, in_ascending);
		}
		return in_array;
	}


	/**
	 * Sort the section of the array ascending
	 * @param in_array Array of ints
	 * @param in_left part of the array to sort.
	 * @param in_right Left and right define the section of the array to sort.<BR>
	 */
	public static int[] qsort(int[] in_array, int in_left, int in_right) { 
		return qsort(in_array, in_left, in_right, true);
	}

	
	//
	//	End native arrays of simple types qsorts
	//


	/**
	 * @param in_array Array of strings
	 * @param in_ascending Sort ascending or descending?
	 */
	public static String[] qsort(String[] in_array, boolean in_ascending) {
		if ( in_array != null ) {
			return qsort(in_array, 0, in_array.length - 1, in_ascending);
		}
		return null;
	}


	/**
	 * Sort the array ascending
	 * @param in_array Array of strings
	 */
	public static String[] qsort(String[] in_array) { 
		return qsort(in_array, true);
	}


	/**
	 * @param in_array Array of strings
	 * @param in_left part of the array to sort.
	 * @param in_right Left and right define the section of the array to sort.<BR>
	 * @param in_ascending Sort ascending or descending?
	 *
	 * Sorts the section between in_left and in_right (both inclusive) in place
	 * according to the Quicksort-algorithm, using the middle element as pivot.
	 */
	public static String[] qsort(String[] in_array, int in_left, int in_right,
			boolean in_ascending) {

		// The same partition as the int version; every element must be non-null, since compareTo
		// is called on it.
		int l = in_left, r = in_right;
		if (in_right > in_left) {
			// The middle element is the pivot. Strings are ordered by String.compareTo, which
			// compares UTF-16 code units and is case-sensitive.
			String pivot = in_array[(in_left + in_right) / 2];
	
			while ( l <= r) {
				if (in_ascending) {
					while ( l < in_right  &&  in_array[l].compareTo(pivot) < 0 ) l++;
					while ( r > in_left   &&  in_array[r].compareTo(pivot) > 0 ) r--;
				} else {
					while ( l < in_right  &&  in_array[l].compareTo(pivot) > 0 ) l++;
					while ( r > in_left   &&  in_array[r].compareTo(pivot) < 0 ) r--;
				}
	
				if (l <= r) {
					exchange(in_array, l, r);
					l++;
					r--;
				}
			}  
	
			if ( in_left < r ) qsort(in_array, in_left, r, in_ascending);
			if ( l < in_right ) qsort(in_array, l, in_right, in_ascending);
		}
		return in_array;
	}


	/**
	 * Sort the section of the array ascending
	 * @param in_array Array of strings
	 * @param in_left part of the array to sort.
	 * @param in_right Left and right define the section of the array to sort.<BR>
	 */
	public static String[] qsort(String[] in_array, int in_left, int in_right) { 
		return qsort(in_array, in_left, in_right, true);
	}


	/**
	 * @param in_array Array of objects that implement the DjtSortable interface
	 * @param in_ascending Sort ascending or descending?
	 */
	public static DjtSortable[] qsort(DjtSortable[] in_array, boolean in_ascending) {
		if ( in_array != null ) {
			return qsort(in_array, 0, in_array.length - 1, in_ascending);
		}
		return null;
	}


	/**
	 * Sort the array ascending
	 * @param in_array Array of objects that implement the DjtSortable interface
	 */
	public static DjtSortable[] qsort(DjtSortable[] in_array) { 
		return qsort(in_array, true);
	}


	/**
	 * @param in_array Array of objects that implement the DjtSortable interface
	 * @param in_left part of the array to sort.
	 * @param in_right Left and right define the section of the array to sort.<BR>
	 * @param in_ascending Sort ascending or descending?
	 *
	 * Sorts the section between in_left and in_right (both inclusive) in place
	 * according to the Quicksort-algorithm, using the middle element as pivot.
	 */
	public static DjtSortable[] qsort(DjtSortable[] in_array, int in_left, int in_right,
			boolean in_ascending) {

		// The same partition as the int version; the order is whatever DjtSortable.compareTo
		// defines.
		int l = in_left, r = in_right;
		if (in_right > in_left) {
			DjtSortable pivot = in_array[(in_left + in_right) / 2];
	
			while ( l <= r) {
				if (in_ascending) {
					while ( l < in_right  &&  in_array[l].compareTo(pivot) < 0 ) l++;
					while ( r > in_left   &&  in_array[r].compareTo(pivot) > 0 ) r--;
				} else {
					while ( l < in_right  &&  in_array[l].compareTo(pivot) > 0 ) l++;
					while ( r > in_left   &&  in_array[r].compareTo(pivot) < 0 ) r--;
				}
	
				if (l <= r) {
					exchange(in_array, l, r);
					l++;
					r--;
				}
			}
	
			if ( in_left < r ) qsort(in_array, in_left, r, in_ascending);
			if ( l < in_right ) qsort(in_array, l, in_right, in_ascending);
		}
		return in_array;
	}


	/**
	 * Sort the section of the array ascending
	 * @param in_array Array of objects that implement the DjtSortable interface
	 * @param in_left part of the array to sort.
	 * @param in_right Left and right define the section of the array to sort.<BR>
	 */
	public static DjtSortable[] qsort(DjtSortable[] in_array, int in_left, int in_right) { 
		return qsort(in_array, in_left, in_right, true);
	}

	
	/**
	 * @param in_vector Vector of objects that implement the DjtSortable interface
	 * @param in_ascending Sort ascending or descending?
	 */
	public static Vector qsort(Vector in_vector, boolean in_ascending) {
		if ( in_vector != null ) {
			return qsort(in_vector, 0, in_vector.size() - 1, in_ascending);
		}
		return null;
	}


	/**
	 * Sort the vector ascending
	 * @param in_vector Vector of objects that implement the DjtSortable interface
	 */
	public static Vector qsort(Vector in_vector) { 
		return qsort(in_vector, true);
	}


	/**
	 * @param in_vector Vector of objects that implement the DjtSortable interface
	 * @param in_left part of the vector to sort.
	 * @param in_right Left and right define the section of the vector to sort.<BR>
	 * @param in_ascending Sort ascending or descending?
	 *
	 * Sorts the section between in_left and in_right (both inclusive) in place
	 * according to the Quicksort-algorithm, using the middle element as pivot.
	 */
	public static Vector qsort(Vector in_vector, int in_left, int in_right,
			boolean in_ascending) {

		// Every element in the section must implement DjtSortable, or the casts throw
		// ClassCastException.
		int l = in_left, r = in_right;
		if (in_right > in_left) {
			DjtSortable pivot = (DjtSortable)in_vector.elementAt((in_left + in_right) / 2);

			while ( l <= r) {
				if (in_ascending) {
					while (l < in_right &&
							((DjtSortable)in_vector.elementAt(l)).compareTo(pivot) < 0) l++;
					while (r > in_left &&
							((DjtSortable)in_vector.elementAt(r)).compareTo(pivot) > 0) r--;

				} else {
					while (l < in_right &&
							((DjtSortable)in_vector.elementAt(l)).compareTo(pivot) > 0) l++;
					while (r > in_left &&
							((DjtSortable)in_vector.elementAt(r)).compareTo(pivot) < 0) r--;
				}
				if (l <= r) {
					exchange(in_vector, l, r);
					l++;
					r--;
				}
			}
			if (in_left < r) qsort(in_vector, in_left, r, in_ascending);
			if (l < in_right) qsort(in_vector, l, in_right, in_ascending);
		}
		return in_vector;
	}


	/**
	 * Sort the section of the vector ascending
	 * @param in_vector Vector of objects that implement the DjtSortable interface
	 * @param in_left part of the vector to sort.
	 * @param in_right Left and right define the section of the vector to sort.<BR>
	 */
	public static Vector qsort(Vector in_vector, int in_left, int in_right) { 
		return qsort(in_vector, in_left, in_right, true);
	}


	private static void exchange(int[] s, int l, int r) {
		int h = s[l];
		s[l] = s[r];
		s[r] = h;
	}


	private static void exchange(String[] s, int l, int r) {
		String h = s[l];
		s[l] = s[r];
		s[r] = h;
	}


	private static void exchange(DjtSortable[] s, int l, int r) {
		DjtSortable h = s[l];
		s[l] = s[r];
		s[r] = h;
	}


	/**
	 * Uses setElementAt, so the size of the vector never changes.
	 */
	private static void exchange(Vector s, int l, int r) {
		Object h = s.elementAt(l);
		s.setElementAt(s.elementAt(r), l);
		s.setElementAt(h, r);
	}
}

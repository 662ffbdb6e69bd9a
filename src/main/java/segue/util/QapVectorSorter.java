/*
 * Supplies an int key for each element; QapVector.sort orders elements by comparing these keys.
 */
package segue.util;

//==================================================================================================
public interface QapVectorSorter
//==================================================================================================
{
   int sortFcn (Object obj);
}

/*
 * Walks a QapVector forward from index 0 or from a given start, or backward from its last element,
 * returning one element per nextElement call. The cursor is held here rather than in the vector,
 * so elements added or removed during a walk shift what later calls return. QapOptions uses it to
 * scan its class-name lists.
 */
package segue.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

//==================================================================================================
public class QapVectorEnumerator implements Enumeration
//==================================================================================================
{
   // Package member variables:
   QapVector vm;
   int imCount;
   boolean fmBackwards;

   // Public methods:
   //-------------------------------------------------------------------------------------------------
   public QapVectorEnumerator(QapVector v)
   //-------------------------------------------------------------------------------------------------
   {
      vm = v;
      imCount = 0;
      fmBackwards = false;
   }

   //-------------------------------------------------------------------------------------------------
   public QapVectorEnumerator(QapVector v, int nCount) throws NoSuchElementException
   //-------------------------------------------------------------------------------------------------
   {
      // The start must be a valid index, so on an empty vector every start throws.
      if (nCount < 0 || nCount >= v.size())
         throw new NoSuchElementException("QapVectorEnumerator");

      vm = v;
      imCount = nCount;
      fmBackwards = false;
   }

   //-------------------------------------------------------------------------------------------------
   public QapVectorEnumerator(QapVector v, boolean fBackwards)
   //-------------------------------------------------------------------------------------------------
   {
      vm = v;
      // On an empty vector the backward start is -1, so hasMoreElements is false at once.
      if (fBackwards)
         imCount = vm.size() - 1;
      else
         imCount = 0;

      fmBackwards = fBackwards;
   }

   //-------------------------------------------------------------------------------------------------
   public boolean hasMoreElements()
   //-------------------------------------------------------------------------------------------------
   {
      return ((fmBackwards && imCount >= 0)
           || (!fmBackwards && imCount < vm.size()));
   }

   //-------------------------------------------------------------------------------------------------
   public Object nextElement()
   //-------------------------------------------------------------------------------------------------
   {
      // Holding the vector's own lock makes the bounds check and the read one step with respect to
      // other code locking that vector, including Vector's synchronized methods.
      synchronized (vm)
      {
         if (!hasMoreElements())
            throw new NoSuchElementException("VectorEnumerator");

         Object obj = vm.elementAt (imCount);

         if (fmBackwards)
            --imCount;
         else
            ++imCount;

         return obj;
      }
   }
};
// End of Class QapVectorEnumerator

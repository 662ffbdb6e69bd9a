/*
 * Extends java.util.Vector with queue and stack operations, int stream I/O, array conversion,
 * circular copy and insert helpers, reversal and a key-driven sort. The stream methods write a
 * count and then that many ints, so readInts appends exactly what writeInts wrote, as long as
 * every element is an Integer. Queue methods add at the end and remove at index 0, while stack
 * methods add and remove at the end, so using both on one vector mixes the two orders. The copy
 * and insert helpers wrap an index past the end back to the start once, so a range can run over
 * the end of the source.
 */
package segue.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.Vector;

//==================================================================================================
public class QapVector extends Vector
//==================================================================================================
{
   // Create an empty vector.
   //-------------------------------------------------------------------------------------------------
   public QapVector()
   //-------------------------------------------------------------------------------------------------
   {
   }

   // Initialize a Vector from an array of objects
   //-------------------------------------------------------------------------------------------------
   public QapVector(Object[] objArray)                         // convert objArray to vector
   //-------------------------------------------------------------------------------------------------
   {
      // A null array throws NullPointerException when fromObjArray reads its length.
      fromObjArray(objArray);
   }

   public void readInts(DataInputStream dis)
         throws IOException                    // read vector of int's from external file
   {
      Integer i;

      // The count is read first, and a negative count leaves the loop unrun; each int read is
      // appended after any elements already present.
      int j = dis.readInt();                   // length of vector in external file

      for (int count=0; count<j; ++count)      // read vector of int's from external file into vector
      {
         i = new Integer (dis.readInt());
         addElement (i);
      }
   }

   public void writeInts(DataOutputStream dos)
         throws IOException                    // write vector of int's to external file
   {
      int j = size();                          // length of vector

      // Writing the size before the values is what lets readInts know how many ints follow; a
      // non-Integer element throws ClassCastException partway through, after the count and earlier
      // ints are already written.
      dos.writeInt(j);

      for (int i=0; i<j; ++i)
         dos.writeInt(((Integer)elementAt(i)).intValue());
   }

   //-------------------------------------------------------------------------------------------------
   public Object[] toObjArray()                           // convert vector to objArray
   //-------------------------------------------------------------------------------------------------
   {
      int size = size();
      Object[] objArray = new Object[size];
      for (int i = 0; i < size; i++)
         objArray[i] = elementAt(i);
      return objArray;
   }

   //-------------------------------------------------------------------------------------------------
   public void fromObjArray(Object[] objArray)            // convert objArray to vector
   //-------------------------------------------------------------------------------------------------
   {
      // Clearing first makes the vector equal to the array afterwards, rather than appending to
      // it.
      removeAllElements();
      for (int i = 0; i < objArray . length; i++)
         addElement(objArray[i]);
   }

   // Indices past the end wrap around once to the start.
   public void copyElementsTo (QapVector v2,
                               int source,
                               int dest,
                               int num)
   {
      // A num of -1 means every element from source to the end; for example, size 5 and source 2
      // give 3.
      if (num == -1) num = this.size() - source;
      // v2 is resized to exactly num elements, dropping or null-padding whatever it held, so v2
      // indices at or beyond num are gone.
      v2.setSize(num);
      for (int i=0; i<num; i++)
      {
         int s = source+i;
         // Subtracting once wraps a source index past the end to the start: size 5, source 3 and
         // num 4 read indices 3, 4, 0, 1. An index that would need a second wrap throws.
         if (s >= this.size()) s -= this.size();
         int d = dest+i;
         // The destination wraps against v2's new size, which is num, so dest 2 with num 3 writes
         // to 2, 0, 1.
         if (d >= v2.size()) d -= v2.size();
         v2.setElementAt (this.elementAt (s), d);
      }
   }

   public void copyElementsFrom (QapVector v2,
                                 int source,
                                 int dest,
                                 int num)
   {
      // Same as copyElementsTo with the roles swapped: this vector is resized to num and filled
      // from v2.
      if (num == -1) num = v2.size() - source;
      this.setSize(num);
      for (int i=0; i<num; i++)
      {
         int s = source+i;
         if (s >= v2.size()) s -= v2.size();
         int d = dest+i;
         if (d >= this.size()) d -= this.size();
         this.setElementAt (v2.elementAt (s), d);
      }
   }

   public void insertElementsFrom (QapVector v2,
                                   int source,
                                   int dest,
                                   int num)
   {
      // Two counts are special: -1 takes v2 from source to its end, and -2 takes v2.size()
      // elements starting at source and wrapping. A dest of -1 appends.
      if (num == -1) num = v2.size() - source;
      if (num == -2) num = v2.size();
      if (dest == -1) dest = this.size();
      for (int i=0; i<num; i++)
      {
         int s = source+i;
         if (s >= v2.size()) s -= v2.size();
         // Each insertion shifts later elements right, so dest+i keeps the copied run in source
         // order.
         this.insertElementAt (v2.elementAt (s), dest+i);
      }
   }

   //-------------------------------------------------------------------------------------------------
   public void insert (QapVector v2, int point, int dest)
   //-------------------------------------------------------------------------------------------------
   {
      // Inserts v2 rotated to begin at point: v2 [a,b,c,d] with point 2 inserts c,d,a,b at dest,
      // and dest is incremented so that order holds.
      for (int i=point; i<v2.size(); i++)
      {
         this.insertElementAt (v2.elementAt (i), dest++);
      }
      for (int i=0; i<point; i++)
         this.insertElementAt (v2.elementAt (i), dest++);
   }

   //-------------------------------------------------------------------------------------------------
   static QapVector merge (QapVector v1, QapVector v2, int point1, int point2)
   //-------------------------------------------------------------------------------------------------
   {
      // Builds a new vector holding v1 with v2, rotated to start at point2, spliced in at point1;
      // neither input changes. For v1 [a,b,c], v2 [x,y,z], point1 1 and point2 2, the result is
      // [a,z,x,y,b,c].
      QapVector v3 = new QapVector();
      Object[] o1 = v1.toObjArray();
      Object[] o2 = v2.toObjArray();
      Object[] o3 = new Object[v1.size() + v2.size()];
      System.arraycopy(o1, 0, o3, 0, point1);
      System.arraycopy(o1, point1, o3, point1+v2.size(), v1.size()-point1);
      System.arraycopy(o2, point2, o3, point1,  v2.size()-point2);
      System.arraycopy(o2, 0,      o3, point1+v2.size()-point2, point2);
      v3.fromObjArray(o3);
      return (v3);
   }

   //-------------------------------------------------------------------------------------------------
   public void swap (int a, int b)
   //-------------------------------------------------------------------------------------------------
   {
      Object na = this.elementAt (a);
      this.setElementAt (this.elementAt (b), a);
      this.setElementAt (na, b);
   }

   //-------------------------------------------------------------------------------------------------
   public void reverse()
   //-------------------------------------------------------------------------------------------------
   {
      // Swaps mirror pairs up to the middle, so an odd-length vector keeps its middle element in
      // place; size 5 swaps (0,4) and (1,3).
      for (int i=0; i<this.size()/2; i++)
         swap (i, this.size()-1-i);
   }

   //-------------------------------------------------------------------------------------------------
   public void addElementOnce (Object obj)
   //-------------------------------------------------------------------------------------------------
   {
      // contains compares with equals, so an equal but distinct object is not added either.
      if (!this.contains(obj))                         // if not already in vector, and add it
         this.addElement (obj);
   }

   //-------------------------------------------------------------------------------------------------
   public Object enqueue (Object obj)
   //-------------------------------------------------------------------------------------------------
   {
      this.addElement (obj);
      return obj;
   }

   //-------------------------------------------------------------------------------------------------
   public Object peekqueue () throws NoSuchElementException
   //-------------------------------------------------------------------------------------------------
   {
      // Index 0 is the queue head because enqueue appends at the end.
      if (this.size() != 0)
         return elementAt(0);
      throw new NoSuchElementException();
   }

   //-------------------------------------------------------------------------------------------------
   public Object dequeue() throws NoSuchElementException
   //-------------------------------------------------------------------------------------------------
   {
      Object obj = this.peekqueue();
      // removeElementAt(0) shifts every remaining element down, so each dequeue costs time in
      // proportion to the size.
      this.removeElementAt(0);
      return obj;
   }

   //-------------------------------------------------------------------------------------------------
   public Object push (Object obj)
   //-------------------------------------------------------------------------------------------------
   {
      addElement (obj);
      return obj;
   }

   //-------------------------------------------------------------------------------------------------
   public Object peek () throws NoSuchElementException
   //-------------------------------------------------------------------------------------------------
   {
      int i = size();
      if (i == 0)
         throw new NoSuchElementException();
      // The stack top is the last element, which matches push appending.
      return elementAt(i - 1);
   }

   //-------------------------------------------------------------------------------------------------
   public Object pop() throws NoSuchElementException
   //-------------------------------------------------------------------------------------------------
   {
      int i = size();
      if (i == 0)
         throw new NoSuchElementException();
      Object obj = peek();
      removeElementAt(i - 1);
      return obj;
   }

   //-------------------------------------------------------------------------------------------------
   public void sort (QapVectorSorter sorter, boolean ascending)
   //-------------------------------------------------------------------------------------------------
   {
      // Bubble sort: each outer pass carries the largest key (the smallest when descending) up to
      // position i, which is then final. Only neighbours strictly out of order swap, so equal keys
      // keep their relative order. sortFcn runs twice per comparison, about n squared times in
      // total.
      for (int i=size()-1; i>=0; i--)
         for (int j=0;j<i;j++)
            if ( ( ascending && (sorter.sortFcn(elementAt (j))>sorter.sortFcn(elementAt (j+1))) ) ||
                 (!ascending && (sorter.sortFcn(elementAt (j))<sorter.sortFcn(elementAt (j+1))) )    )
               swap (j, j+1);
   }
};
// End of Class QapVector

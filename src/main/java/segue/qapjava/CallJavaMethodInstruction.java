/*
 * Calls a method named by mMemberName on the target instance through a QapJavaobjectAgent. Four
 * reserved names, matched ignoring case, go to the agent's describe calls instead. The argument
 * object is given at construction or replaced with setArguments before the base class's execute()
 * reaches invoke(). An error result from the agent becomes a QapErrorObject when a value was to be
 * assigned or returned, and a QapContinue otherwise. A normal result is assigned to mAssignTo if
 * one is set, then either returned or replaced by QapContinue, as bReturnResult decides.
 */
package segue.qapjava;

import segue.inspector.QapErrorObject;
import segue.inspector.QapJavaobjectAgent;

class CallJavaMethodInstruction  extends CallJavaInvokeInstruction {

      Object  oArrArg = null;

      CallJavaMethodInstruction(Object arguments) {

            oArrArg = arguments;

      }

      void setArguments(Object arguments) {
     
            oArrArg = arguments;

      }

      protected Object invoke() {


             Object oResult = null;

             QapJavaobjectAgent wrap = new QapJavaobjectAgent(instance, handlersFactory);          

             // This is built before the try so both error paths can name the object, as class
             // name, '@' and hex hash code, e.g. "java.lang.String@1a2b3c".
             String strIdentity = instance.getClass ().getName () + "@" + Integer.toHexString (instance.hashCode());

             try {

                   if(mMemberName.compareToIgnoreCase("SilkDescribeObject") == 0)

                              oResult =       wrap.describeObject(oArrArg);

                   else if(mMemberName.compareToIgnoreCase("SilkDescribeClass") == 0)

                             oResult =     wrap.describeClass(oArrArg);    

                   else if(mMemberName.compareToIgnoreCase("SilkDescribeFields") == 0)

                             oResult = wrap.describeFields(oArrArg);

                   else if(mMemberName.compareToIgnoreCase("SilkDescribeMethods") == 0)

                             oResult = wrap.describeMethods(oArrArg);

                  else

                             oResult = wrap.invokeMethod(mMemberName, oArrArg );
             
                  if(oResult instanceof QapErrorObject) {


                            QapErrorObject errObj = (QapErrorObject)oResult;

                          String theMsg =      errObj.getMessage();

                          errBuffer = "method " + mMemberName + " of object " + strIdentity + ". " + theMsg;

                           // Dropping mAssignTo leaves this instruction with no memory target
                           // after the failed call.
                           if(mAssignTo != null) {

                                 mAssignTo = null;
         
                                 return new QapErrorObject("cannot assign to Memory. " + errBuffer);
                           } 
                          else if(bReturnResult)
                                 return new QapErrorObject("cannot return value. " + errBuffer);
                          else
                                  return new QapContinue();
                    }

                    if(mAssignTo != null) {

                           mAssignTo.assign(oResult);

                           // A failed assignment does not throw, so isError is checked here and a
                           // bad target yields an error that stops the run.
                           if(mAssignTo.isError()) {

                                     return new QapErrorObject("bad memory assignment object");

                             }
                 }


             } catch (Exception e) {



                  // Exceptions from the agent or from the assignment get the same prefix as agent
                  // errors, but they are always errors, whatever the assign and return settings.
                  errBuffer = "method " + mMemberName + " of object " + strIdentity + ". " + e.toString();
     
                  return new QapErrorObject(errBuffer);
             }

             if(bReturnResult) {
                    return oResult;
             }
             else

                    return new QapContinue();

      }

}

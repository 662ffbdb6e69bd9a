/*
 * Holds the target instance, member name, return flag and handlers factory for a call instruction,
 * and checks that a member name is set. execute() routes on the filter state: state 3 goes to the
 * empty-after-filter handler, state 1 goes to invoke(), and any other state goes to the error
 * instruction. Subclasses supply invoke(); the base version only returns the error instruction.
 */
package segue.qapjava;

//
//the base class provides the state
//
class CallJavaInvokeInstruction extends CallJavaInstruction {


      protected String  mMemberName = "";

      protected CallJavaHandlersFactory handlersFactory = null;

      CallJavaInvokeInstruction() {

            super();
            
      }



      /**
       * Stores the fields that verifySetting and invoke read, so it must run before execute(); the
       * filter is stored last.
       */
      void set(Object instanceToInvoke, CallJavaFilter theFilter, boolean shouldReturn, 
                String  memberName, CallJavaHandlersFactory handlersFact) {

              instance = instanceToInvoke;

              bReturnResult = shouldReturn;

              mMemberName = memberName;

              handlersFactory = handlersFact;
           
              this.setFilter(theFilter);
      }



      protected boolean verifySetting() {
 
            if(!super.verifySetting())

                  return false;


            // An empty name fails verification and leaves its message in errBuffer, so execute()
            // returns the error instruction.
            if(mMemberName.length() == 0) {

                errBuffer = "member name to call is not set";
 
                return false;
            }

           return true;

      }

      protected Object invoke() {

          //the derived class must reimplement
          //this just signals an unrecoverable error
          return executeErrorInstruction();

      }
  
      Object execute() {

            if (!verifySetting())

                 return executeErrorInstruction();

            //state 3: the filter left nothing to call on
            if(mState == 3) {

                  return onEmptyAfterFilter();
            }
            //state 1: normal instruction
            else if(mState == 1) {

                  return invoke();
            }
            else
                  return executeErrorInstruction();
            
      }

}

/*
 * Runs a CallJava request inside its constructor. It takes the target object and the input lines
 * from QapJava, parses each string line into an instruction and executes the instructions in
 * order. The first error result or exception is reported to QapJava with a 1-based line number and
 * ends the run. QapContinue results are skipped, any other result is packed as a return value, and
 * success is reported after the last line. The line index is static so formatError and getLine can
 * read it.
 */
package segue.qapjava;

import segue.inspector.QapErrorObject;

public class CallJavaMgr {

      //parses the argument lines fetched from QAP
      CallJavaCmdParser        cmdParser = null;

      /**
       * This is static and shared by all instances; it holds the 0-based index of the line being
       * run, and equals the line count once the loop ends.
       */
      static int iLine;

      static final int  NUMBER_GLOBAL_REGISTERS = 128;

      /**
       * This is static, so its 128 slots are shared by every CallJavaMgr in the JVM.
       */
      static Object[]  globalMemory = new Object[NUMBER_GLOBAL_REGISTERS];

      public  CallJavaMgr() {
          
            try {

                  //get the instance object and stuff it into the parser
                  Object targetObj = QapJava.getObject(); 

                  if(targetObj == null) {

                        QapJava.failure("Cannot get the Object that the CallJava was called on");

                        return;
                  }

                  //get the argument
                  int iLines = QapJava.getInArgCount();

                  if(iLines <  1) {

                         QapJava.failure("The CallJava argument does not contain any instructions. Nothing to execute.");
                         return;
                  }


       
                  // The parser is created only after both checks pass, and one parser serves every
                  // line of this request.
                  cmdParser = new CallJavaCmdParser(targetObj);

                  Object result = null;

                  //for each line
                  for(iLine = 0; iLine < iLines; ++iLine) {


                         //fetch the current instruction line
                         Object argue = QapJava.getInArg(iLine);

                         // Any input that is not a string ends the run, including the null that
                         // getInArg gives for list and other unsupported types.
                         if( (argue == null) ||  !(argue instanceof String) ) {


                              QapJava.failure(formatError("CallJava argument must be a LIST OF STRING"));
                              return;
                         }

                         String argLine = (String)argue;

                         //get the parsed command in the form of execution object
                         CallJavaInstruction execObj = cmdParser.parse(argLine);
                         
                         if(execObj == null) {

                                  QapJava.failure(formatError("Unknown error"));
                                  return;
                         }
                         //now execute
                         result = execObj.execute();       

                         // An error result ends the whole request, and the remaining lines are
                         // never executed.
                         if(result instanceof QapErrorObject) {
               
                                QapErrorObject errObj = (QapErrorObject)result; 

                                QapJava.failure(formatError(errObj.getMessage()) );    

                                return;
                         }
                         else if(result instanceof QapContinue) {
           
                               continue;
                         }

                         // Each remaining result is packed in turn, so several lines can each add
                         // a return value.
                         ReturnValuePacker.packResult(result);
                                
                 }

                 QapJava.success();

            }
            catch(Exception e) {
         
                   // Unexpected exceptions are printed and still reported as a failure, tagged
                   // with the line being run.
                   e.printStackTrace();
                   QapJava.failure(formatError(e.toString()));
            }
      }

      String formatError(String mess) {

             //iLine starts from 0, we must count lines from 1 for human user displaying
             int line = iLine + 1;

            return "CallJava: error in line " + line + ". " + mess;
      }

      static  int getLine() {

            return iLine;
      }

}

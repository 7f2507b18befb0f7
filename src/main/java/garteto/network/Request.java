/*
 * Tracks the lifecycle of one API call. It holds a process-wide unique id, the owner callback and
 * a state that moves from IDLE to ENQUEUED to EXECUTING, ending in COMPLETED, FAILED or CANCELLED.
 * State changes are synchronized. When debug was on at construction, a change from a wrong state
 * throws AssertionError; otherwise any change is accepted. complete stores the response, and fail
 * stores the exception.
 */
package garteto.network;

import garteto.request.RequestCallback;
import garteto.request.SessionManager;

import org.json.JSONObject;

public class Request {

   /**
    * Shared by all instances; next() is synchronized, so ids start at 1 and each call returns a
    * distinct value until the int wraps past Integer.MAX_VALUE.
    */
   private static int counter;
   private final RequestCallback owner;
   private final int id;
   private HttpMethod method;
   private JSONObject resultJson;
   private String url;
   /**
    * Captured once in the constructor; later changes to SessionManager's debug flag do not affect
    * this request.
    */
   private final boolean debug;
   private ApiResponse response;
   private RequestStatus state;
   private Exception exception;
   private JSONObject errorJson;


   public Request(RequestCallback owner) {
      this.id = next();
      this.debug = SessionManager.isDebug();
      this.owner = owner;
      this.state = RequestStatus.IDLE;
      this.method = HttpMethod.GET;
   }

   public static synchronized int next() {
      return ++counter;
   }

   /**
    * Throws IllegalStateException when the request was built with a null owner.
    */
   public RequestCallback getOwner() {
      if(this.owner == null) {
         throw new IllegalStateException();
      } else {
         return this.owner;
      }
   }

   public String getUrl() {
      return this.url;
   }

   public JSONObject getErrorJson() {
      return this.errorJson;
   }

   public Exception getException() {
      return this.exception;
   }

   public JSONObject getResultJson() {
      return this.resultJson;
   }

   public int getId() {
      return this.id;
   }

   public HttpMethod getMethod() {
      return this.method;
   }

   public ApiResponse getResponse() {
      return this.response;
   }

   public synchronized RequestStatus getState() {
      return this.state;
   }

   /**
    * Reads the state through the synchronized getter so it sees the latest transition.
    */
   public boolean isFinished() {
      RequestStatus status = this.getState();
      return status == RequestStatus.COMPLETED || status == RequestStatus.CANCELLED || status == RequestStatus.FAILED;
   }

   /**
    * Unlike markCancelled, this also clears response and exception. Both accept only ENQUEUED or
    * EXECUTING when debug is on.
    */
   public synchronized void cancel() {
      if(this.debug && this.state != RequestStatus.EXECUTING && this.state != RequestStatus.ENQUEUED) {
         throw new AssertionError();
      } else {
         this.state = RequestStatus.CANCELLED;
         this.response = null;
         this.exception = null;
      }
   }

   /**
    * Debug mode requires EXECUTING; the exception is cleared so the request holds only a response.
    */
   public synchronized void complete(ApiResponse response) {
      if(this.debug && this.state != RequestStatus.EXECUTING) {
         throw new AssertionError();
      } else {
         this.state = RequestStatus.COMPLETED;
         this.response = response;
         this.exception = null;
      }
   }

   public synchronized void fail(Exception exception) {
      if(this.debug && this.state != RequestStatus.EXECUTING) {
         throw new AssertionError();
      } else {
         this.state = RequestStatus.FAILED;
         this.response = null;
         this.exception = exception;
      }
   }

   public synchronized void markEnqueued() {
      if(this.debug && this.state != RequestStatus.IDLE) {
         throw new AssertionError();
      } else {
         this.state = RequestStatus.ENQUEUED;
      }
   }

   public synchronized void markCancelled() {
      if(this.debug && this.state != RequestStatus.EXECUTING && this.state != RequestStatus.ENQUEUED) {
         throw new AssertionError();
      } else {
         this.state = RequestStatus.CANCELLED;
      }
   }

   /**
    * Accepts IDLE as well as ENQUEUED, so a request can go straight to executing without being
    * enqueued.
    */
   public synchronized void markExecuting() {
      if(this.debug && (this.state != RequestStatus.IDLE && this.state != RequestStatus.ENQUEUED)) {
         throw new AssertionError();
      } else {
         this.state = RequestStatus.EXECUTING;
      }
   }

   /**
    * Stored independently of the state machine, without synchronization.
    */
   public void setResultJson(JSONObject resultJson) {
      this.resultJson = resultJson;
   }
}

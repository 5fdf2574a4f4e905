/*
 * Base of every API call: a command names a server operation, builds a JSON request body, posts it
 * through Volley to Selterix's API server URL and turns the reply into a Response subclass. Each
 * instance moves once from None to Running to Finished; run() sends it, and Volley's onResponse or
 * onErrorResponse leads to finish(), which stores the result, response and error and then calls
 * the FinishListener. Subclasses supply createResponse and extend makeRequestJson through super
 * calls, so each level adds its own fields.
 */
package com.selterix.sdk.arcane.mobblokit.service;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selterix.sdk.arcane.mobblokit.GsonUtil;
import com.selterix.sdk.arcane.mobblokit.Selterix;
import com.selterix.sdk.arcane.mobblokit.RequestManager;
import com.selterix.sdk.arcane.mobblokit.Util;

import java.nio.charset.Charset;

//================================================================================================
public abstract class Command implements com.android.volley.Response.Listener<String>, com.android.volley.Response.ErrorListener
{
	//------------------------------------------------------------------------------------------------
	public static final int kDefaultTimeoutInterval = 30000;

	/**
	 * kResult_OK only means the reply arrived and parsed; the server's own result code is checked
	 * on the Response.
	 */
	public static final int kResult_OK = 0;
	public static final int kResult_Error = 1;

	/**
	 * Status moves only forward: run() needs None and sets Running, and finish() needs Running and
	 * sets Finished.
	 */
	public static final int kStatus_None = 0;
	public static final int kStatus_Running = 1;
	public static final int kStatus_Finished = 2;

	//------------------------------------------------------------------------------------------------
	protected String m_sCommand = null;

	protected int m_nStatus = kStatus_None;
	/**
	 * Read when run() builds the retry policy, so changing it after run() has no effect.
	 */
	protected int m_nTimeoutInterval = kDefaultTimeoutInterval;
	protected int m_nResult = kResult_OK;
	protected Response m_response = null;
	protected Exception m_error = null;

	protected FinishListener m_finishListener = null;
	/**
	 * Carried for the caller and never read by Command itself.
	 */
	protected Object m_stateData = null;

	//------------------------------------------------------------------------------------------------
	public String getCommand() {return m_sCommand;}

	public int getStatus() {return m_nStatus;}

	public int getTimeoutInterval() {return m_nTimeoutInterval;}
	/**
	 * Milliseconds; must be set before run().
	 */
	public void setTimeoutInterval(int nTimeoutInterval) {m_nTimeoutInterval = nTimeoutInterval;}

	public int getResult() {return m_nResult;}

	public Response getResponse() {return m_response;}

	public Exception getError() {return m_error;}

	public void setFinishListener(FinishListener listener) {m_finishListener = listener;}

	public Object getStateData() {return m_stateData;}
	public void setStateData(Object stateData) {m_stateData = stateData;}

	public boolean isOK() {return (m_nResult == kResult_OK);}

	//------------------------------------------------------------------------------------------------
	public Command(String sCommand)
	{
		m_sCommand = sCommand;
	}

	//------------------------------------------------------------------------------------------------
	protected void finish(int nResult, Response response, Exception error)
	{
		// The status guard makes the first finish call win and drops later ones, including calls
		// before run().
		if (m_nStatus != kStatus_Running) {return;}

		m_nResult = nResult;
		m_response = response;
		m_error = error;
		// Status becomes Finished before the listener runs, so the listener sees a completed
		// command.
		m_nStatus = kStatus_Finished;

		if (m_finishListener != null)
		{
			m_finishListener.onFinished(this);
		}
	}

	//------------------------------------------------------------------------------------------------
	protected abstract Response createResponse();

	//------------------------------------------------------------------------------------------------
	protected JsonObject makeRequestJson()
	{
		// Root of the request body; subclasses call this through super and add their fields to the
		// returned object.
		JsonObject jeReq = new JsonObject();
		jeReq.addProperty("cmd", m_sCommand);
		return jeReq;
	}

	//------------------------------------------------------------------------------------------------
	public void run()
	{
		// A command is single use; running it a second time throws IllegalStateException.
		if (m_nStatus != kStatus_None)
		{
			throw new IllegalStateException("커맨드가 이미 실행되었습니다.");
		}

		// This object is both the success and error listener, so the two overrides below receive
		// Volley's callbacks.
		StringRequest req = new StringRequest(Request.Method.POST, Selterix.getInstance().getApiServerUrl(), this, this)
		{
			@Override
			public byte[] getBody() throws AuthFailureError
			{
				// The body is built when Volley asks for it, not when run() is called, so subclass
				// makeRequestJson work happens then.
				JsonObject jeReq = makeRequestJson();
				return jeReq.toString().getBytes(Charset.forName("UTF-8"));
			}
		};
		// Zero retries with a 1.0 backoff multiplier gives a single attempt whose timeout is
		// m_nTimeoutInterval, 30000 ms by default.
		req.setRetryPolicy(new DefaultRetryPolicy(m_nTimeoutInterval, 0, 1.0f));
		RequestManager.getInstance().add(req);
		// Status is set to Running after the request is queued.
		m_nStatus = kStatus_Running;
	}

	//------------------------------------------------------------------------------------------------
	@Override
	public void onResponse(String sResponse)
	{
		Response res = null;
		try
		{
			JsonElement content = new JsonParser().parse(sResponse);
			res = createResponse();
			// Malformed JSON, a non-object reply or an error in the response's handle step all
			// land in the catch below.
			res.handle(GsonUtil.getAsJsonObject(content));

		}
		catch (Exception ex)
		{
			// Parsing failures finish the command as kResult_Error with the exception and no
			// response.
			finish(kResult_Error, null, ex);
			return;
		}
		finish(kResult_OK, res, null);
	}

	//------------------------------------------------------------------------------------------------
	@Override
	public void onErrorResponse(VolleyError error)
	{
		// Network, timeout and HTTP errors from Volley finish the command as kResult_Error with
		// the VolleyError as the error.
		finish(kResult_Error, null, error);
	}

	//------------------------------------------------------------------------------------------------
	public String traceError()
	{
		// Null when the command has no error; otherwise the error's trace text plus its direct
		// cause's.
		return (m_error == null) ? null : Util.toString(m_error);
	}

	//------------------------------------------------------------------------------------------------
	public interface FinishListener
	{
		/**
		 * Called once, after the command's result, response and error are set.
		 */
		void onFinished(Command sender);
	}

	//------------------------------------------------------------------------------------------------
}
//================================================================================================

/*
 * Immutable outcome of an asynchronous call: either a response text, or an error code with a
 * message. The parts that are not set stay as an empty string or 0.
 */
package MivoTro;

public class AsyncResult 
{
    String _response = "";
    int _errorCode = 0;
    String _errorMessage = "";

    public AsyncResult()
    {

    }
    public AsyncResult(String response)
    {
        _response = response;
    }
    public AsyncResult(int errorCode, String errorMessage)
    {
        _errorCode = errorCode;
        _errorMessage = errorMessage;
    }

    public String getResponse()
    {
        return _response;
    }
    public int getErrorCode()
    {
        return _errorCode;
    }
    public String getErrorMessage()
    {
        return _errorMessage;
    }
}

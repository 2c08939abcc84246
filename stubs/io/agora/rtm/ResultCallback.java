// Stands in for io.agora.rtm.ResultCallback of the Agora RTM SDK (not to be had here); see RtmClient.
package io.agora.rtm;

public interface ResultCallback<T> {
  void onSuccess(T responseInfo);

  void onFailure(ErrorInfo errorInfo);
}

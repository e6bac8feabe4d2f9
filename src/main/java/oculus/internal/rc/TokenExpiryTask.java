/*
 * A timer task that, when it fires, logs the expiry through the provider's telemetry logger and
 * deletes one token file through the provider's TokenHelper.
 */
package oculus.internal.rc;

import java.util.TimerTask;

class TokenExpiryTask extends TimerTask {
  final RemoteControlProvider provider;
  final TokenHelper.TokenType token;

  TokenExpiryTask(RemoteControlProvider provider, TokenHelper.TokenType token) {
    super();
    this.provider = provider;
    this.token = token;
  }

  @Override
  public void run() {
    provider.mTelemetryLogger.log(null,
        String.format("Deleting expired token (%s)", token), provider.getContext());
    // The boolean result of the delete is ignored.
    provider.mTokenHelper.deleteToken(token);
  }
}

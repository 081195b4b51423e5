package com.lanteria.xmpp;

import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

/**
 * Client side of the EASYDATE mechanism: its only message is the initial response
 * "username NUL domain NUL password", sent with the auth element; the server answers success or
 * failure without a challenge.
 */
public class EasyDateSaslClient implements SaslClient {

	private final String initialResponse;
	private final String username;
	private final SASLEasyDateMechanism mechanism;
	private boolean complete = false;

	public EasyDateSaslClient(String initialResponse, String username, SASLEasyDateMechanism mechanism) {
		this.initialResponse = initialResponse;
		this.username = username;
		this.mechanism = mechanism;
	}

	@Override
	public String getMechanismName() {
		return "EASYDATE";
	}

	@Override
	public boolean hasInitialResponse() {
		return true;
	}

	@Override
	public byte[] evaluateChallenge(byte[] challenge) throws SaslException {
		if (complete)
			throw new SaslException("EASYDATE: unexpected challenge for " + username);
		complete = true;
		try {
			return initialResponse.getBytes("UTF-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new SaslException("EASYDATE: UTF-8 unavailable", e);
		}
	}

	@Override
	public boolean isComplete() {
		return complete;
	}

	@Override
	public byte[] unwrap(byte[] incoming, int offset, int len) throws SaslException {
		throw new IllegalStateException("EASYDATE has no security layer");
	}

	@Override
	public byte[] wrap(byte[] outgoing, int offset, int len) throws SaslException {
		throw new IllegalStateException("EASYDATE has no security layer");
	}

	@Override
	public Object getNegotiatedProperty(String propName) {
		return null;
	}

	@Override
	public void dispose() throws SaslException {
	}
}

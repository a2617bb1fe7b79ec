/*
 * Mutable holder for one transaction's outcome fields, set and read through package-private
 * accessors with no checks.
 */
package ch.datatrans.payment;

class SessionData {
	private String transactionId;
	private String merchantId;
	private String errorMessage;
	/**
	 * Each setter stores its argument as given, including null.
	 */
	private String authCode;
	private String refId;
	private String cardNumber;
	/**
	 * Boxed types let approval, status code and error code stay null until set, which keeps
	 * "unset" apart from false or zero.
	 */
	private Boolean approved;
	private Integer statusCode;
	private Integer errorCode;

	Boolean getApproved() {
		return approved;
	}

	String getAuthCode() {
		return authCode;
	}

	String getCardNumber() {
		return cardNumber;
	}

	Integer getErrorCode() {
		return errorCode;
	}

	String getErrorMessage() {
		return errorMessage;
	}

	String getMerchantId() {
		return merchantId;
	}

	String getRefId() {
		return refId;
	}

	Integer getStatusCode() {
		return statusCode;
	}

	String getTransactionId() {
		return transactionId;
	}

	void setApproved(Boolean approved) {
		this.approved = approved;
	}

	void setAuthCode(String s) {
		this.authCode = s;
	}

	void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	void setRefId(String refId) {
		this.refId = refId;
	}

	void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}

/*
 * Checked exception for writing content, memos and similar text, with the standard Exception
 * constructors plus one that accepts an ErrorCodeConstants value.
 */
package com.nhncorp.lineq.exception;

import com.nhncorp.lineq.api.ErrorCodeConstants;

/**
 * 콘텐츠, 메모 등을 글을 작성할때 throw 하는 Exception
 */
public class WriteException extends Exception {

	private static final long serialVersionUID = -5166395527889193506L;

	public WriteException(){
		super();
	}
	
	public WriteException(String message, Throwable cause) {
		super(message, cause);
	}

	public WriteException(String message) {
		super(message);
	}

	public WriteException(Throwable cause) {
		super(cause);
	}
	
	public WriteException(ErrorCodeConstants errorCode){
	}
}

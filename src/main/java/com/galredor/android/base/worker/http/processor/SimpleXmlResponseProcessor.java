/*
 * Reads the body into a string so it can be logged at verbose level, then deserializes that text
 * as XML with Simple XML into the class given at construction, and logs how long parsing took at
 * debug level. The result is cast to T without a check.
 */
package com.galredor.android.base.worker.http.processor;

import com.galredor.android.base.log.Logger;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SimpleXmlResponseProcessor<T> implements ResponseProcessor<T> {
    private static final String TAG = "SimpleXmlResponseProcessor";

    @SuppressWarnings("rawtypes") private Class bindingClass;

    @SuppressWarnings("rawtypes")
    public SimpleXmlResponseProcessor(Class bindingClass) {
        this.bindingClass = bindingClass;
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public T processResponse(InputStream input) throws Exception {
        String str = IOUtils.toString(input);
        Logger.v(TAG, str);

        // The read above used up the original stream, so parsing needs a fresh stream over the
        // buffered text.
        input = IOUtils.toInputStream(str);

        // The timing covers only deserialization, not reading the body.
        long startTime = System.currentTimeMillis();

        Serializer serializer = new Persister();
        T entity = (T) serializer.read(bindingClass, input);

        long endTime = System.currentTimeMillis();

        Logger.d(TAG, "Parsing time: " + (endTime - startTime));

        return entity;
    }
}

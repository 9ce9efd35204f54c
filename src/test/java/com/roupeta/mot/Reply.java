package com.roupeta.mot;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/** Records the answers that a call gets, as the Dart side receives them. */
public final class Reply implements MethodChannel.Result {
    public static final String NOT_IMPLEMENTED = "not implemented";
    /** Each answer: the value of a success, NOT_IMPLEMENTED, or "error " and the code. */
    public final List<Object> answers = new ArrayList<>();

    @Override
    public void success(Object value) {
        answers.add(value);
    }

    @Override
    public void notImplemented() {
        answers.add(NOT_IMPLEMENTED);
    }

    @Override
    public void error(String code, String message, Object details) {
        answers.add("error " + code);
    }
}

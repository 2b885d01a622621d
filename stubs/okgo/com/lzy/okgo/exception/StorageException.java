// Stand-in for OkGo 3.x: storage (SD card) unusable; no request of this stand-in writes files, so none throws it.
package com.lzy.okgo.exception;

public class StorageException extends Exception {
    public StorageException(String message) {
        super(message);
    }
}

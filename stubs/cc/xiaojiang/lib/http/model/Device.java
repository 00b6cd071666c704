// Placeholder for the platform SDK's device model; replaced by the SDK stand-in.
package cc.xiaojiang.lib.http.model;

import java.io.Serializable;

public class Device implements Serializable {
}

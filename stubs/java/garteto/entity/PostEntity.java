/*
 * Stand-in for the multipart form entity of the outside HTTP MIME library that the app carried
 * under garteto.entity: it hands the work to the served httpmime's MultipartEntity.
 */
package garteto.entity;

import org.apache.http.entity.mime.MultipartEntity;

public class PostEntity extends MultipartEntity {
}

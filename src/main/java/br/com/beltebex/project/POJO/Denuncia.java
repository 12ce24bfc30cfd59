/*
 * Report body with Gson keys id, reportable_type and reportable_id, under the Jackson root
 * "report".
 */
package br.com.beltebex.project.POJO;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

@JsonRootName(value = "report")
public class Denuncia {
    @SerializedName("id")
    public int Id;

    @SerializedName("reportable_type")
    public String ReportableType;

    @SerializedName("reportable_id")
    public int ReportableId;

    /**
     * Builds a report of a post with type "Post" and the given post id; Id keeps the int default
     * of 0.
     */
    public static Denuncia PostReport(int idPost){
        Denuncia denuncia = new Denuncia();
        denuncia.ReportableType = "Post";
        denuncia.ReportableId = idPost;

        return denuncia;
    }
}

/*
 * Lombok builder-and-accessor holder for one user's pass record: ids, activation flag, pass type,
 * string dates and received dates.
 */
package org.jalmenia.IDEPass.dto;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class IDEPassUserDataDto {
    private String user_id;
    private String uuid;
    private boolean isActivate;
    private String passType;
    private String usedDate;
    private String expiryDate;
    private List<String> receivedDate;
}

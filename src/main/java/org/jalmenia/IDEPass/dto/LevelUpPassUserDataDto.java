/*
 * Lombok builder-and-accessor holder for a user's level-up pass: ids, activation flag and received
 * reward integers.
 */
package org.jalmenia.IDEPass.dto;

import java.util.List;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Getter
@Setter
public class LevelUpPassUserDataDto {
    private String user_id;
    private String uuid;
    private boolean isActivate;
    private List<Integer> receivedRewards;

}

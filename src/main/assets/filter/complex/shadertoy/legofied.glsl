precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec2 brick = iResolution.xy / 16.0;
	vec2 cell = (floor(uv * brick) + 0.5) / brick;
	vec2 f = fract(uv * brick) - 0.5;
	vec3 c = texture2D(sTexture, cell).rgb;
	float stud = smoothstep(0.35, 0.3, length(f)) * 0.15;
	gl_FragColor = vec4(c * (0.85 + stud + 0.15 * (f.x - f.y)), 1.0);
}

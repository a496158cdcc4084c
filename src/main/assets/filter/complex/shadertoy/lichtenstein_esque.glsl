precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
void main() {
	vec2 uv = vTextureCoord;
	vec3 c = texture2D(sTexture, uv).rgb;
	vec2 f = fract(uv * iResolution.xy / 6.0) - 0.5;
	vec3 q = floor(c * 3.0 + 0.5) / 3.0;
	float dotMask = step(length(f), 0.5 * (1.0 - dot(q, vec3(0.333))));
	gl_FragColor = vec4(mix(q, q * 0.4, dotMask), 1.0);
}
